<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="Group"/><c:set var="item" value="${Group}"/><c:set var="id" value="${Group.id}"/>
<c:set var="update" value="groupupdate"/><c:set var="deletable" value="false"/>
<c:set var="fields" value="name"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<%@ include file="WEB-INF/jspf/form.jspf" %>
<%@ include file="WEB-INF/jspf/formend.jspf" %>
<h2>Users</h2>
<c:set var="yes" value="${UsersYes}"/><c:set var="no" value="${UsersNo}"/><c:set var="label" value="lastname"/>
<c:set var="members" value="groupuserupdate"/><c:set var="prefix" value="user"/>
<%@ include file="WEB-INF/jspf/members.jspf" %>
</body>
</html>
